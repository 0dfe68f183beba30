package emoticons.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.fragment.app.Fragment
import data.EmoticonSelectListener
import provider.EmoticonProvider

/**
 * One page of the emoji keyboard: the emoticons of the provider's source at this page's position,
 * in a grid; a tap hands the emoticon to the listener.
 */
class EmoticonGridFragment : Fragment() {
    private var position = 0
    private var listener: EmoticonSelectListener? = null
    private var provider: EmoticonProvider? = null

    companion object {
        fun newInstance(position: Int, listener: EmoticonSelectListener?, provider: EmoticonProvider?): EmoticonGridFragment {
            return EmoticonGridFragment().also {
                it.position = position
                it.listener = listener
                it.provider = provider
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val emoticons = provider?.getEmoticonSources()?.getOrNull(position)?.getEmoticons() ?: emptyList()
        return GridView(inflater.context).apply {
            numColumns = 8
            adapter = EmoticonAdapter(inflater.context, provider, emoticons)
            setOnItemClickListener { _, _, i, _ -> listener?.onEmoticonSelected(emoticons[i]) }
        }
    }
}
