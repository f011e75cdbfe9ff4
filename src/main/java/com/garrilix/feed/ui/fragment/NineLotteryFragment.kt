/*
 * Shows a grid of nine "?" cells and a draw button that fetches one prize amount from the server.
 * A failed draw shows the server's message and leaves the button usable for another try. A
 * successful draw sets drawn, disables the button, writes the amount into a randomly chosen cell
 * and marks that cell selected. It then opens a result popup whose close callback dismisses this
 * dialog. onDismiss runs the listener only after a successful draw, so the listener must be set
 * before the dialog closes.
 */
package com.garrilix.feed.ui.fragment

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiException
import com.garrilix.common.network.ApiService
import com.garrilix.feed.R
import com.garrilix.feed.ui.dialog.NineLotteryResultDialog
import com.lxj.xpopup.XPopup
import unnamed.DensityUtils
import kotlin.random.Random

/**
 * 九宫格抽现金：抽一次，中奖格子亮起并弹出结果；关闭后把结果交回打开它的页面。
 */
class NineLotteryFragment : DialogFragment() {
    /**
     * Set through setOnLotteryListener and run from onDismiss; stays null, and nothing runs, when
     * never set.
     */
    private var onLottery: (() -> Unit)? = null
    /**
     * Set only after the server returns an amount, so closing without a successful draw does not
     * notify the listener.
     */
    private var drawn = false

    fun setOnLotteryListener(listener: () -> Unit) {
        onLottery = listener
    }

    /**
     * Uses the same fixed tag for every show.
     */
    fun showDialog(fragmentManager: FragmentManager) = show(fragmentManager, "NineLotteryFragment")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Makes the dialog window transparent so only the inflated layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.fragment_nine_lottery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val grid = view.findViewById<GridLayout>(R.id.grid_prizes)
        // The cell side in pixels, so each of the nine cells is 72dp square whatever the screen
        // density.
        val size = DensityUtils.dp(context, 72f)
        repeat(9) {
            grid.addView(TextView(context).apply {
                text = "?"
                gravity = Gravity.CENTER
                // The colour state list lets the text change when a cell becomes selected in draw.
                setTextColor(resources.getColorStateList(R.drawable.text_option, null))
                setBackgroundResource(R.drawable.bg_option)
            }, GridLayout.LayoutParams().apply {
                width = size
                height = size
                setMargins(6, 6, 6, 6)
            })
        }
        view.findViewById<TextView>(R.id.tv_draw).setOnClickListener { draw(grid, it) }
    }

    /**
     * The prize amount comes from the server, but the cell that shows it is picked at random among
     * the grid's children, so the position carries no meaning.
     */
    private fun draw(grid: GridLayout, drawButton: View) {
        val money = try {
            ApiService.instance.lotteryDraw()
        } catch (e: ApiException) {
            ToastHelper.showToast(e.message)
            // Returns before drawn is set or the button is disabled, so the user can tap again.
            return
        }
        drawn = true
        drawButton.isEnabled = false
        (grid.getChildAt(Random.nextInt(grid.childCount)) as TextView).apply {
            text = money
            isSelected = true
        }
        // Tapping close in the result popup dismisses this fragment, which triggers onDismiss and
        // then the listener.
        XPopup.Builder(requireContext()).asCustom(NineLotteryResultDialog(requireContext(), money) { dismiss() }).show()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismissal without a successful draw does not call the listener.
        if (drawn) onLottery?.invoke()
    }

    companion object {
        fun newInstance() = NineLotteryFragment()
    }
}
