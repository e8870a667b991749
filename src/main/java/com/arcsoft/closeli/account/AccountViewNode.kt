/*
 * Binds IViewNode to AccountViewModel data and Int results.
 */
package com.arcsoft.closeli.account

interface AccountViewNode<E : AccountViewNode<E>> : IViewNode<AccountViewModel, Int, E> {
}
