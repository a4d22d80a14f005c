/*
 * Shows a Compose tutorial over the activity's bottom navigation bar, with pages built from the
 * tutorial config, and moves the bar's selection as the user pages through it. While it is
 * showing, the bar's item-selected listener is replaced by one that swallows selections, and each
 * item gets a touch listener. A real tap, either completion callback, or onPause gives the
 * listener back to the activity through resetNavListener and makes the menu group checkable again.
 * shouldShow decides from the install and update times and a stored flag whether to present the
 * tutorial, and onCreate sets that flag.
 */
package com.alravik.android.news.features.e_edition

import androidx.compose.ui.graphics.Color
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.alravik.android.configuration.impl.EEditionConfig
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListFragment
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView

class EEditionTutorialFragment : Fragment() {
    private var listener: SectionNewsListFragment.SectionNewsListFragmentInteractionListener? = null
    /**
     * Evaluated on first use, once the fragment is attached and has its context.
     */
    private val forYouEnabled by lazy { ApplicationConfiguration.getAppConfig(context).isForYouFrontEnabled }
    internal var navigationBar: BottomNavigationView? = null
    private var iconColorState: ColorStateList? = ColorStateList(
        arrayOf(),
        IntArray(2)
    )
    private var textColorState: ColorStateList? = ColorStateList(
        arrayOf(),
        IntArray(2)
    )

    /**
     * A function rather than a list, so config, resources and forYouEnabled are read again on
     * every call. Config index picks the drawable: index 0 gets the new-nav image, index 1 the
     * topics image, and any later index the epaper image. For example, three config pages on a
     * tablet skip index 1 and yield two models, with the new-nav and epaper images.
     */
    private val pages: () -> List<EEditionTutorialPageModel> = {
        val pages = mutableListOf<EEditionTutorialPageModel>()
        EEditionConfig.tutorial.pages.forEachIndexed { index, pageConfig ->
            // The second page is only shown on phones with the For You front enabled
            if (index != 1 || (!resources.getBoolean(R.bool.isTablet) && forYouEnabled)) {
                // Passes the config's span list and text together with a W700 span style.
                val annotatedText = createAnnotatedText(
                    pageConfig.message.spans,
                    pageConfig.message.text,
                    SpanStyle(fontWeight = FontWeight.W700)
                )
                val resourceId = when (index) {
                    0 -> R.drawable.e_edition_tut_new_nav
                    1 -> R.drawable.e_edition_tut_your_topics
                    else -> R.drawable.e_edition_tut_epaper
                }
                pages.add(
                    EEditionTutorialPageModel(
                        resourceId,
                        annotatedText,
                        Color(android.graphics.Color.parseColor(pageConfig.message.textColor))
                    )
                )
            }
        }
        pages
    }

    data class EEditionTutorialPageModel(
        val imageResourceId: Int,
        val text: AnnotatedString,
        val textColor: Color
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Setting the flag at creation stops the first branch of shouldShow from passing again on
         * later launches.
         */
        PreferencesManager.setEEditionTutorialShown(requireContext(), true)
    }

    companion object {
        /**
         * Returns true only when the tutorial is enabled, the app was updated after its first
         * install and the flag is unset, or when navigation already sits on the tutorial
         * destination. On a fresh install the two times are equal, so it returns false and sets
         * the flag, and later updates also skip the tutorial.
         */
        fun shouldShow(context: AppCompatActivity): Boolean {
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                val isInstallUpdate = PreferencesManager.getEEditionTutorialShown(context)
                // This lookup runs before the checks, so if it throws, both branches are skipped
                // and the catch falls through to the false path.
                val destination = Navigation.findNavController(context, R.id.my_nav_host_fragment).currentDestination
                if (EEditionConfig.tutorial.enabled &&
                    packageInfo.lastUpdateTime > packageInfo.firstInstallTime &&
                    !isInstallUpdate
                ) {
                    return true
                } else if (destination?.id == R.id.e_edition_tutorial) {
                    return true
                }
            } catch (e: Exception) {
            }
            // Reached on every false result, including after an exception.
            PreferencesManager.setEEditionTutorialShown(context, true)
            return false
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.top_stories_fragment_menu, menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        val searchConfig = ApplicationConfiguration.getAppConfig(requireContext()).searchConfig
        // Visibility follows the search config, and the icon follows the stored night-mode
        // preference.
        menu.findItem(R.id.search_the_app)?.isVisible = searchConfig.searchEnabled()

        val nightModeEnabled = PreferencesManager.getNightModeEnabled(requireContext())
        menu.findItem(R.id.search_the_app)?.icon = ContextCompat.getDrawable(requireContext(),
            if (nightModeEnabled) R.drawable.ic_search_night else R.drawable.ic_search_day)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search_the_app -> {
                // The click counts as consumed even when the activity does not implement the
                // listener.
                listener?.onSearchIconClicked()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without this call the menu callbacks above are not invoked for this fragment.
        setHasOptionsMenu(true)

        if (requireActivity() is SectionNewsListFragment.SectionNewsListFragmentInteractionListener) {
            listener =
                requireActivity() as SectionNewsListFragment.SectionNewsListFragmentInteractionListener
        }
        // Null if the activity has no such view; every later bar operation is then a no-op.
        navigationBar = requireActivity().findViewById(R.id.navigation_bar)
        iconColorState = navigationBar?.itemIconTintList
        textColorState = navigationBar?.itemTextColor

        // Swallow item selections while the tutorial is showing
        navigationBar?.setOnItemSelectedListener {
            // Returning true lets the bar show a selection without the activity navigating. The
            // programmatic selectedItemId changes in the page callback also go through this
            // listener.
            return@setOnItemSelectedListener true
        }

        // A user tap on a nav item restores the activity's listener and forwards the selection to it
        val handleUserTouch: (MenuItem) -> Boolean = { item ->
            setCheckable(true)
            val navListener = resetNavListener()
            navigationBar?.setItemOnTouchListener(item.itemId, null)
            navListener?.onNavigationItemSelected(item)
            false
        }

        // Each item's touch listener returns false, so the touch is not consumed. Only the tapped
        // item's listener is removed; the others stay until onPause.
        for (i in 0 until (navigationBar?.menu?.size() ?: 0)) {
            navigationBar?.menu?.getItem(i)?.let { item ->
                navigationBar?.setItemOnTouchListener(
                    item.itemId,
                    { _, _ ->
                        return@setItemOnTouchListener handleUserTouch(item)
                    }
                )
            }
        }

        return ComposeView(requireContext()).also { composeView ->
            composeView.setContent {
                // The first callback receives the page index. The remaining two callbacks end the
                // tutorial, and both restore the activity listener before navigating.
                EEditionTutorial(pages(),
                    { page ->
                        when (page) {
                            // On page 1, phones with the isUsat flag highlight the For You tab;
                            // tablets and other builds highlight the e-edition tab. Checkability
                            // must be on before selecting, or no item shows as checked.
                            1 -> {
                                setCheckable(true)
                                if (!composeView.resources.getBoolean(R.bool.isTablet) &&
                                    composeView.resources.getBoolean(R.bool.isUsat)
                                ) navigationBar?.selectedItemId = R.id.for_you_tab
                                else navigationBar?.selectedItemId = R.id.e_edition_tab
                            }
                            2 -> {
                                setCheckable(true)
                                navigationBar?.selectedItemId = R.id.e_edition_tab
                            }
                            else -> setCheckable(false)
                        }
                },
                    {
                        // This lambda uses requireActivity, which throws if the fragment is
                        // detached. The next lambda uses activity, which simply does nothing in
                        // that case.
                        resetNavListener()
                        setCheckable(true)
                        (requireActivity() as? ActivityNavigation)?.navigateToTargetFragment(R.id.e_edition_tab)
                    },
                    {
                        resetNavListener()
                        setCheckable(true)
                        (activity as? ActivityNavigation)?.navigateToHome()
                    },
                    background = Color(android.graphics.Color.parseColor(EEditionConfig.tutorial.background.color))
                )
            }
        }
    }

    /**
     * Returns the bar to normal use even if the tutorial was left without finishing.
     */
    override fun onPause() {
        super.onPause()
        for (i in 0 until (navigationBar?.menu?.size() ?: 0)) {
            navigationBar?.menu?.getItem(i)?.let {
                navigationBar?.setItemOnTouchListener(it.itemId, null)
            }
        }
        resetNavListener()
        setCheckable(true)
    }

    internal fun setCheckable(checkable: Boolean) {
        // Group 0 is Menu.NONE, the group of items declared without one. Exclusive=true keeps at
        // most one item checked.
        navigationBar?.menu?.setGroupCheckable(0, checkable, true)
    }

    /**
     * Returns null when the activity does not implement the listener, and the swallowing listener
     * then stays installed.
     */
    internal fun resetNavListener(): NavigationBarView.OnItemSelectedListener? {
        (activity as? NavigationBarView.OnItemSelectedListener)?.also {
            navigationBar?.setOnItemSelectedListener(it)
        }
        return activity as? NavigationBarView.OnItemSelectedListener
    }
}
