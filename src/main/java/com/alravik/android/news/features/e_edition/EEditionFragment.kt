/*
 * Shows the e-edition as a Compose screen inside a Hilt-injected fragment. A permission manager
 * for external storage writes is created in onCreate. Its status updates are passed to the view
 * model, and both are handed to the composable screen. The options menu shows a search item whose
 * visibility comes from the app config and whose icon follows the night-mode preference. Search
 * taps are forwarded to the host activity when it implements the listener interface.
 */
package com.alravik.android.news.features.e_edition

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.alravik.android.news.R
import com.alravik.android.news.features.base.news.SectionNewsListFragment.SectionNewsListFragmentInteractionListener
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.subscription_selection.ActivitySubscriptionSelection
import com.alravik.android.utils.PermissionManager
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class EEditionFragment : Hilt_EEditionFragment() {

    /**
     * Lazily created and scoped to this fragment, so the same instance survives view recreation.
     */
    private val viewModel: EEditionViewModel by viewModels()
    private lateinit var externalStoragePermissionManager: PermissionManager
    /**
     * Stays null when the host activity does not implement the interface.
     */
    private var listener: SectionNewsListFragmentInteractionListener? = null

    @Suppress("Deprecation")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.top_stories_fragment_menu, menu)
    }

    /**
     * Lets code outside the fragment ask the view model whether the e-paper can navigate back.
     */
    fun canEPaperGoBack() = viewModel.canEPaperGoBack()

    @Suppress("Deprecation")
    override fun onPrepareOptionsMenu(menu: Menu) {
        // Show the search icon only when search is enabled in the app config
        val appConfig = ApplicationConfiguration.getAppConfig(requireContext())
        val searchEnabled = appConfig.searchConfig.searchEnabled()

        // The safe call skips menus that lack the search item.
        menu.findItem(R.id.search_the_app)?.isVisible = searchEnabled

        // Set the proper search icon
        val nightMode = PreferencesManager.getNightModeEnabled(requireContext())
        menu.findItem(R.id.search_the_app)?.icon = ContextCompat.getDrawable(
                requireContext(),
                if (nightMode) R.drawable.ic_search_night else R.drawable.ic_search_day
        )
    }

    override fun onOptionsItemSelected(item: MenuItem) =
            when (item.itemId) {
                R.id.search_the_app -> {
                    listener?.onSearchIconClicked()
                    // Reports the tap as handled even when no listener is set.
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be assigned before onCreateView reads it, or the lateinit property would throw.
        externalStoragePermissionManager = PermissionManager(WRITE_EXTERNAL_STORAGE, this, requireActivity())
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Without this, the fragment's menu callbacks are not invoked.
        setHasOptionsMenu(true)
        if (requireActivity() is SectionNewsListFragmentInteractionListener) {
            listener = requireActivity() as SectionNewsListFragmentInteractionListener
        }

        // Bound to viewLifecycleOwner, so the observer is removed with the view and is not added
        // twice after the view is recreated.
        externalStoragePermissionManager.liveData.observe(viewLifecycleOwner, { status->
            viewModel.permissionUpdated(status)
        })

        return ComposeView(requireContext()).apply {

            setContent {
                EEditionComposables.EEditionScreen(viewModel = viewModel,
                    permissionManager = externalStoragePermissionManager
                ) {
                    // Trailing lambda given to the screen, which opens the subscription preview
                    // with the "e-edition" entry point.
                    ActivitySubscriptionSelection.showPreview(
                        activity = requireActivity(),
                        entryPoint = "e-edition"
                    )
                }
            }
        }
    }

}
