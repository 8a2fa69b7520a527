package app.ui.fragments

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import util.TranslationHelper
import androidx.core.os.bundleOf
import androidx.viewbinding.ViewBinding
import app.data.repository.SplashRepository
import app.sheet.AccountSheet
import app.sheet.DialogCallbacks
import app.ui.base.BaseFragment
import app.ui.settings.LanguageValue
import app.ui.settings.TitleBarCallback
import app.ui.settings.TitleBarHandler
import app.util.PrefsHelper
import app.viewmodel.AppearanceViewModel
import com.obvomex.baselibrary.language.AMSLanguageView
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.custom.R
import com.obvomex.custom.ui.activities.EmptyActivity

/**
 * The language list (AMSLanguageView). Picking a language asks for confirmation; once confirmed,
 * the language is stored ("langLocal", "languageName", "languageTitle") and EmptyActivity fetches
 * its translations, then opens home again in it.
 */
class LanguageFragment : BaseFragment<AppearanceViewModel, ViewBinding, SplashRepository>(), TitleBarCallback {
    lateinit var languageView: AMSLanguageView

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val root = inflater.inflate(R.layout.fragment_language, container, false)
        languageView = root.findViewById(R.id.language_view)
        return ViewBinding { root }
    }

    override fun createRepository() = SplashRepository(loader.createService(), database, networkManager)

    override fun getViewModelClass() = AppearanceViewModel::class.java

    override fun setupViews() {
        // The stored "languageName" goes to the list's model, with this fragment as its callback.
        val model = LanguageValue(PrefsHelper.getPref(requireContext(), "languageName"), this)
        languageView.titleBar.setTitleBarHeading(getString(R.string.language))
        languageView.titleBar.setLeftButton(AMSTitleBar.LeftButton.BACK)
        languageView.titleBar.setTitleBarListener(TitleBarHandler(model))
        languageView.composeView.setContent { languageView.renderLanguages(model) }
    }

    override fun onTitleBarClick(button: AMSTitleBar.LeftButton) = showTitleBarFragment(button, this)

    /**
     * The list hands over the language's name, its code and its own name, in that order; the
     * "language" sheet asks under the name. Continue stores the language and opens EmptyActivity,
     * which fetches its translations; Cancel keeps the language there was.
     */
    override fun showConfirmDialog(
        title: String,
        message: String,
        confirmText: String,
        onConfirm: () -> Unit,
        onCancel: () -> Unit
    ) {
        // The "language" argument picks the sheet's own texts; only the title is replaced, with
        // the language's name.
        val sheet = AccountSheet().apply { arguments = bundleOf("bottom_sheet" to "language") }
        sheet.texts.title = title
        // Copied to locals because inside the object below, onConfirm and onCancel would name the
        // sheet callbacks themselves.
        val (confirmed, cancelled) = onConfirm to onCancel
        sheet.dismissListener = object : DialogCallbacks {
            // Per DialogCallbacks, onCancel is the sheet's action button (Continue), so this is
            // the path that confirms.
            override fun onCancel() {
                sheet.dismiss()
                confirmed()
                // The language is stored before EmptyActivity starts, so the new task reads it.
                // message is the code, title the name, and confirmText the language's own name.
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                    .putString("langLocal", message).putString("languageName", title).putString("languageTitle", confirmText)
                    .apply()
                TranslationHelper.userLanguage = message
                // The new task clears the whole stack, so every screen is built again in the new
                // language.
                startActivity(Intent(requireContext(), EmptyActivity::class.java)
                    .putExtra("langLocal", message).putExtra("languageName", title).putExtra("languageTitle", confirmText)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }

            // This is the sheet's Cancel button: only the list is told, and nothing is stored.
            override fun onConfirm() = cancelled()
        }
        // The sheet is shown on the child manager, so it belongs to this fragment.
        sheet.show(childFragmentManager, "language")
    }
}
