/*
 * Comparator that ranks configs by thumbnailSort in ascending order; ties compare as equal.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.dhlive.common.IMultiPlayerConfig

import java.util.Comparator

class ShowMergedFiveChannelSortComparator:Comparator<IMultiPlayerConfig>{
    override fun compare(o1: IMultiPlayerConfig, o2: IMultiPlayerConfig): Int {
        // compareValuesBy puts a null key before any non-null one, so nulls sort to the front.
        return compareValuesBy(o1,o2){
            it.thumbnailSort
        }
    }

}
