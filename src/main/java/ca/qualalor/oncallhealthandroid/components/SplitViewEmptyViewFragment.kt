package ca.qualalor.oncallhealthandroid.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

/**
 * The detail pane of a split view while nothing is selected: an image, a note and an optional
 * action (actionText 0 = none).
 */
class SplitViewEmptyViewFragment : Fragment() {
    private var delegate: SplitViewEmptyViewFragmentDelegate? = null

    companion object {
        private const val TEXT = "text"
        private const val ACTION_TEXT = "action_text"
        private const val IMAGE = "image"

        fun newInstance(@StringRes text: Int, @StringRes actionText: Int, @DrawableRes image: Int): SplitViewEmptyViewFragment {
            return SplitViewEmptyViewFragment().apply {
                arguments = Bundle().apply {
                    putInt(TEXT, text)
                    putInt(ACTION_TEXT, actionText)
                    putInt(IMAGE, image)
                }
            }
        }
    }

    fun setDelegate(delegate: SplitViewEmptyViewFragmentDelegate) {
        this.delegate = delegate
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = NoContentView(requireContext())
        val arguments = requireArguments()
        view.setTabImage(arguments.getInt(IMAGE))
        view.setNoteText(arguments.getInt(TEXT))
        val actionText = arguments.getInt(ACTION_TEXT)
        if (actionText != 0) {
            view.setActionText(actionText)
            view.setActionOnClickListener { delegate?.didClickActionButton() }
        }
        return view
    }
}
