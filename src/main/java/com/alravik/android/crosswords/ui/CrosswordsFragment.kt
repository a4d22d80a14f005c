package com.alravik.android.crosswords.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alravik.android.news.EuclidApp
import com.alravik.android.news.R
import io.flutter.FlutterInjector
import io.flutter.embedding.android.FlutterView
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.dart.DartExecutor

/**
 * The puzzles screen: the app's Flutter puzzles (its Dart "main" at the route that the puzzle args
 * give) in a FlutterView, on an engine of the app's engine group. The engine is kept for the next
 * visit and replaced when the args ask for a new engine session (the reader's login changed while
 * the puzzles were not shown).
 */
class CrosswordsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val args = CrosswordsFragmentArgs.fromBundle(arguments)
        // Without a route the puzzles open at "/".
        val route = arguments.getString(ARG_ROUTE, "/")
        // The kept engine is reused unless the args ask for a new one.
        val engine = puzzlesEngine?.takeUnless { arguments.getBoolean(ARG_NEW_ENGINE_REQUIRED) }
            ?: (requireContext().applicationContext as EuclidApp).engines.createAndRunEngine(
                requireContext(),
                DartExecutor.DartEntrypoint(FlutterInjector.instance().flutterLoader().findAppBundlePath(), DART_ENTRY_POINT),
                route
            ).also {
                // The old engine is destroyed only after its replacement is created and running.
                puzzlesEngine?.destroy()
                puzzlesEngine = it
                // Clearing the flag stops a recreated view from replacing the engine a second
                // time.
                arguments.putBoolean(ARG_NEW_ENGINE_REQUIRED, false)
            }
        return FlutterView(requireContext()).apply {
            id = R.id.puzzles_view
            tag = args.tag
            attachToFlutterEngine(engine)
        }
    }

    /**
     * The view is detached before super so the kept engine is not left bound to a dead view.
     */
    override fun onDestroyView() {
        (view as FlutterView).detachFromFlutterEngine()
        super.onDestroyView()
    }

    companion object {
        const val ARG_ROUTE = "route"
        const val ARG_NEW_ENGINE_REQUIRED = "newEngineRequired"
        private const val DART_ENTRY_POINT = "main"

        /**
         * This is static, so the engine outlives each fragment and is shared by every instance.
         */
        private var puzzlesEngine: FlutterEngine? = null
    }
}
