/*
 * Stand-in for BRV (com.drake.brv, io.github.liangjingkanji:brv), a RecyclerView adapter library
 * that no registry here serves. Only the members this app calls, written from its callers: typed
 * rows by layout, headers/footers around the models, binding through ItemBind, drag to reorder,
 * long click, rows that expand into their sublist, and a per-row lifecycle.
 */
package com.drake.brv

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.drake.brv.item.ItemBind
import com.drake.brv.item.ItemDrag
import com.drake.brv.item.ItemExpand

class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /** model class -> layout of its rows, given the model */
    val typePool = LinkedHashMap<Class<*>, Any.(Int) -> Int>()
    private val layoutIds = ArrayList<Int>()
    private var onLongClick: (BindingViewHolder.() -> Unit)? = null
    private var onSwipe: ((BindingViewHolder, Int) -> Unit)? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    var rv: RecyclerView? = null
        private set

    /** The view the rows are laid out in (the list itself); a row may stretch to its bottom. */
    val headerView: View? get() = rv

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = { layout }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified M> addType(noinline block: M.(Int) -> Int) {
        typePool[M::class.java] = block as Any.(Int) -> Int
    }

    var headers: List<Any?> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value.toMutableList()
            notifyDataSetChanged()
        }

    var footers: List<Any?> = emptyList()
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value.toMutableList()
            notifyDataSetChanged()
        }

    var models: List<Any?>? = null
        @SuppressLint("NotifyDataSetChanged")
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    val headerCount: Int get() = headers.size
    val footerCount: Int get() = footers.size
    val modelCount: Int get() = models?.size ?: 0

    fun addFooter(model: Any?, index: Int = -1) {
        val list = footers.toMutableList()
        val at = if (index < 0 || index > list.size) list.size else index
        list.add(at, model)
        footers = list
    }

    fun removeFooter(index: Int) {
        if (index in footers.indices) {
            footers = footers.toMutableList().apply { removeAt(index) }
        }
    }

    /** Rebinds the row that shows the model, a header when isHeader is set. */
    fun refresh(model: Any, isHeader: Boolean) {
        val position = if (isHeader) headers.indexOf(model) else models?.indexOf(model)?.let { if (it < 0) it else it + headerCount } ?: -1
        if (position >= 0) notifyItemChanged(position)
    }

    fun getModel(position: Int): Any? = when {
        position < headerCount -> headers[position]
        position < headerCount + modelCount -> models!![position - headerCount]
        else -> footers[position - headerCount - modelCount]
    }

    private val clickListeners = HashMap<Int, BindingViewHolder.(Int) -> Unit>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null

    /** Runs for each row as it is bound, after its model is set. */
    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    /** Taps on the view with this id in any row run block (with the view's id). */
    fun onClick(vararg ids: Int, block: BindingViewHolder.(Int) -> Unit) {
        ids.forEach { clickListeners[it] = block }
    }

    private var onExpand: (BindingViewHolder.(Boolean) -> Unit)? = null

    /** Hears a row of an ItemExpand model opened (true) or closed (false). */
    fun onExpand(block: BindingViewHolder.(Boolean) -> Unit) {
        onExpand = block
    }

    fun onItemLongClick(block: BindingViewHolder.() -> Unit) {
        onLongClick = block
    }

    /** Hears a row swiped away and the swipe direction. */
    fun onSwiped(block: (BindingViewHolder, Int) -> Unit) {
        onSwipe = block
    }

    /**
     * Lets the user drag rows of ItemDrag models; the models move on drop and block hears the
     * start and end model positions.
     */
    fun onDrag(block: (Int, Int) -> Unit) {
        itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
            private var start = -1
            private var end = -1

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val model = getModel(viewHolder.bindingAdapterPosition)
                val drag = (model as? ItemDrag)?.itemOrientationDrag ?: 0
                return makeMovementFlags(drag, 0)
            }

            override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val from = source.bindingAdapterPosition - headerCount
                val to = target.bindingAdapterPosition - headerCount
                val list = models as? MutableList<Any?> ?: return false
                if (from !in list.indices || to !in list.indices || getModel(target.bindingAdapterPosition) !is ItemDrag) return false
                if (start < 0) start = from
                end = to
                list.add(to, list.removeAt(from))
                notifyItemMoved(source.bindingAdapterPosition, target.bindingAdapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                onSwipe?.invoke(viewHolder as BindingViewHolder, direction)
            }

            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                super.clearView(recyclerView, viewHolder)
                if (start >= 0 && end >= 0 && start != end) block(start, end)
                start = -1
                end = -1
            }
        })
        rv?.let { itemTouchHelper?.attachToRecyclerView(it) }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        rv = recyclerView
        itemTouchHelper?.attachToRecyclerView(recyclerView)
    }

    override fun getItemCount(): Int = headerCount + modelCount + footerCount

    override fun getItemViewType(position: Int): Int {
        val model = getModel(position) ?: throw NoSuchElementException("no model at $position")
        val resolver = typePool[model.javaClass]
            ?: typePool.entries.firstOrNull { it.key.isInstance(model) }?.value
            ?: throw NoSuchElementException("no type added for ${model.javaClass.name}")
        val layout = model.resolver(position)
        if (!layoutIds.contains(layout)) layoutIds.add(layout)
        return layout
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return BindingViewHolder(view)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.model = getModel(position)
        holder.itemView.setOnLongClickListener(onLongClick?.let { block -> View.OnLongClickListener { holder.block(); true } })
        clickListeners.forEach { (id, block) ->
            holder.itemView.findViewById<View>(id)?.setOnClickListener { holder.block(id) }
        }
        (holder.model as? ItemBind)?.onBind(holder)
        onBind?.invoke(holder)
    }

    override fun onViewAttachedToWindow(holder: BindingViewHolder) {
        holder.lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onViewDetachedFromWindow(holder: BindingViewHolder) {
        holder.lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    /**
     * A row. It is its own LifecycleOwner: resumed while attached, so work started in
     * lifecycleScope ends with the adapter's RecyclerView.
     */
    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), LifecycleOwner {
        internal val lifecycleRegistry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }
        val context: Context = itemView.context
        val adapter: BindingAdapter get() = this@BindingAdapter
        var model: Any? = null
            internal set
        /** the row's place among the models, headers left out */
        val modelPosition: Int get() = layoutPosition - headerCount

        @Suppress("UNCHECKED_CAST")
        fun <M> getModelOrNull(): M? = model as? M
        @Suppress("UNCHECKED_CAST")
        @JvmName("getModelAs")
        fun <M> getModel(): M = model as M
        /** the view binding the row's binder made for itemView */
        var viewBinding: ViewBinding? = null
        /** the object that binds the row, kept between binds */
        var binder: Any? = null
        val lifecycleOwner: LifecycleOwner get() = this
        val lifecycleCoroutineScope get() = lifecycleScope
        val scope get() = lifecycleScope

        override val lifecycle: Lifecycle get() = lifecycleRegistry

        /**
         * Opens the row of an ItemExpand model (its sublist goes into the models just below it)
         * or closes it (the sublist comes out); returns how many rows came or went.
         */
        fun expandOrCollapse(): Int {
            val item = model as? ItemExpand ?: return 0
            val list = models as? MutableList<Any?> ?: return 0
            val position = modelPosition
            val sublist = item.itemSublist.orEmpty()
            item.itemExpand = !item.itemExpand
            if (item.itemExpand) {
                list.addAll(position + 1, sublist)
                notifyItemRangeInserted(headerCount + position + 1, sublist.size)
            } else {
                repeat(sublist.size) { list.removeAt(position + 1) }
                notifyItemRangeRemoved(headerCount + position + 1, sublist.size)
            }
            notifyItemChanged(headerCount + position)
            onExpand?.invoke(this, item.itemExpand)
            return sublist.size
        }

        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {}
                override fun onViewDetachedFromWindow(v: View) {
                    if (rv?.isAttachedToWindow != true) lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
                }
            })
        }
    }
}
