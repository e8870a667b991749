/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3.x (com.chad.library, not served by the registries here):
 * a row that names its own view type.
 */
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
