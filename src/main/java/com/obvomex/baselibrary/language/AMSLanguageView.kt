/*
 * Shows a radio list of languages under a title bar, built from an inflated layout. Construction
 * fixes three theme colors and finds the title bar and ComposeView. renderLanguages runs inside
 * composition: it sorts the languages and settles which one is selected. It keeps the list, the
 * selected model and the pending model in remembered state, which each LanguageItemRow reads and
 * its click actions update.
 */
package com.obvomex.baselibrary.language

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp

import com.obvomex.baselibrary.titlebar.AMSTitleBar

import app.ui.settings.CustomerLanguageModel as LanguageModel
import app.ui.settings.LanguageValue

import theme.AmsGlobals
import theme.ThemeColors

import config.AppConfig

import com.obvomex.custom.R

class AMSLanguageView  (context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
  /**
   * All three colors are read once, at construction, so a later theme change does not reach this
   * view.
   */
  var titleColor: Color =  if(ThemeColors.themeMode== AmsGlobals.ThemeMode.DARK){
        ThemeColors.darkText
    } else ThemeColors.lightText
    var subtitleColor: Color= if(ThemeColors.themeMode== AmsGlobals.ThemeMode.DARK){
        ThemeColors.darkHint
    }else ThemeColors.lightSubtitleColor
    var dividerColor: Color= if(ThemeColors.themeMode== AmsGlobals.ThemeMode.DARK){
        ThemeColors.dividerSecondary
    }else ThemeColors.dividerPrimary

    init {
        fitsSystemWindows = true
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.ams_language_view,
            this,
            true
        );
    }

    lateinit var titleBar:AMSTitleBar
    lateinit var composeView:ComposeView

    /**
     * Initializers and init blocks run in declaration order, so this block runs after the inflate
     * above. If it ran earlier, findViewById would return null and these non-null assignments
     * would fail.
     */
    init {
        titleBar = findViewById(R.id.language_title_bar)
        composeView = findViewById(R.id.compose_view)
    }

    @Composable
    fun renderLanguages(
        model:LanguageValue,
    ){
        val sortedLanguages = LanguageValue.languages().sortedWith(LanguageComparator())
        // remember has no key, so the list from the first composition is kept, even though sorting
        // runs again on every recomposition.
        val languageListState = remember {
            mutableStateOf(sortedLanguages)
        }

        // A null, empty or "0" name, or a name not in the list, is replaced by "English". For
        // example, "0" becomes "English".
        if (model.selectedLanguageName.isNullOrEmpty() ||  model.selectedLanguageName == "0") {
            model.selectedLanguageName="English"
        }
        else{
            val index = languageListState.value.indexOfFirst { it. name == model.selectedLanguageName }
            if(index==-1){
                model.selectedLanguageName="English"
            }
        }

        // first throws NoSuchElementException if "English" is also missing from the list.
        val selectedLanguage = languageListState.value.first { it.name == model.selectedLanguageName }
        selectedLanguage.isChecked = true
        val selectedLanguageState = remember {
            mutableStateOf(selectedLanguage)
        }

        selectedLanguage.isChecked = false
        // The pending state starts as the same object as the selection. The switch actions later
        // store the previous selection here.
        val pendingLanguageState = remember {
            mutableStateOf(selectedLanguage)
        }

        LazyColumn(modifier =
        Modifier
            .background(dividerColor)
            .padding(start = 16.dp, top = 25.3.dp, end = 16.dp, bottom = 0.dp),
            ) {
            items(
                count = languageListState.value.size,
                key = null,
            ) { index ->
                LanguageItemRow(index,languageListState,selectedLanguageState,pendingLanguageState,model,this@AMSLanguageView)
            }
        }
    }

    class LanguageComparator : Comparator<LanguageModel> {
        override fun compare(o1: LanguageModel, o2: LanguageModel): Int {
            return AppConfig.compareStrings(o1.name, o2.name)
        }
    }

}
