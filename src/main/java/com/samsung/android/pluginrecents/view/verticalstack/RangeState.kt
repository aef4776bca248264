/*
 * Mutable holder for a scroll range and a visible-child window; updateRange overwrites every field
 * at once.
 */
package com.samsung.android.pluginrecents.view.verticalstack

class RangeState {
    val scrollRange = IntArray(2)
    val visibleChildRange = IntArray(2)
    var visibleChildCnt = 0
    var isTopChildMoveByOffset = false

    override fun toString(): String {
        return String.format(
            "{ scroll=[%d, %d], visible=[%d, %d], visibleCnt=%d, topChildMoveByOffset=%b }",
            scrollRange[0],
            scrollRange[1],
            visibleChildRange[0],
            visibleChildRange[1],
            visibleChildCnt,
            isTopChildMoveByOffset
        )
    }

    fun updateRange(
        startPos: Int, endPos: Int, visibleChildrenCnt: Int,
        topChildMoveByOffset: Boolean
    ) {
        scrollRange[0] = startPos
        scrollRange[1] = endPos
        visibleChildRange[0] = startPos
        // The end is inclusive: start 3 with 5 visible children gives [3, 7], and a count of 0
        // gives an end one below the start.
        visibleChildRange[1] = startPos + visibleChildrenCnt - 1
        visibleChildCnt = visibleChildrenCnt
        isTopChildMoveByOffset = topChildMoveByOffset
    }
}
