/*
 * Holds the activity's navigation state as one StateFlow carrying the bottom bar and the current
 * screen. The init block rebuilds the bottom bar from each configuration emission and watches
 * login changes to flag that a new puzzle engine is needed. navigate turns any argument into a
 * screen, reading and clearing that flag when puzzles open in a fragment. Both collectors run in
 * viewModelScope and end with the ViewModel.
 */
package com.alravik.android.news.features.front

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope

import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.content.news.crosswords.entities.PuzzleArgs
import com.alravik.android.content.news.crosswords.entities.PuzzleType
import com.alravik.android.news.features.configuration.AppConfigRepository
import com.alravik.android.news.features.front.domain.BottomBar
import com.alravik.android.news.features.front.domain.GetBottomBarUseCase
import com.alravik.android.subscriptions.SubscriptionRepository

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ActivityNavigationViewModel @Inject constructor(
  private val appConfigRepository: AppConfigRepository,
  private val configurationRepository: IConfigurationRepository,
  subscriptionRepository: SubscriptionRepository,
  getBottomBarUseCase: GetBottomBarUseCase
) : ViewModel() {

  // Set when the login state changes while puzzles are not shown, so the next puzzle opens a new engine session
  private var newEngineRequired = false
  data class UiState(
    val bottomBar: BottomBar? = null,
    val screen: Screen = Screen.Empty,
  )

  sealed class Screen {
    object Empty : Screen()

    /**
     * Not a data class, so two Puzzles screens compare by identity and each navigation emits a new
     * state even with equal arguments.
     */
    class Puzzles(
      val puzzleType: PuzzleType
    ) : Screen()
  }

  private val _mutableUiState = MutableStateFlow(UiState())
  val uiState: StateFlow<UiState> = _mutableUiState

  init {
    viewModelScope.launch {
      configurationRepository.applicationConfiguration.collect { configuration ->
        _mutableUiState.update {
          // Recomputed on every configuration emission; copy keeps the current screen, so a
          // configuration change never resets navigation.
          it.copy(bottomBar = getBottomBarUseCase.invoke(configuration, viewModelScope))
        }
      }
    }
    viewModelScope.launch {
      subscriptionRepository.loggedIn
        .asFlow()
        .collect {
          // While puzzles are shown the flag is left as it is; the change is only recorded for a
          // later opening.
          if (uiState.value.screen !is Screen.Puzzles) {
            newEngineRequired = true
          }
        }
    }
  }

  fun navigate(args: Any?) {
    when(args) {
      is PuzzleArgs -> navigateToPuzzles(args)
      else -> {
        // Any other argument, including null, clears the screen.
        _mutableUiState.update {
          it.copy(screen = Screen.Empty)
        }
      }
    }
  }

  private fun navigateToPuzzles(puzzleArgs: PuzzleArgs) {
    _mutableUiState.update { currentState ->
      if (appConfigRepository.current.puzzlesTabConfig.enabled) {
        val args = puzzleArgs.copy(newEngineRequired = newEngineRequired)
        newEngineRequired = false

        currentState.copy(screen = Screen.Puzzles(PuzzleType.InFragment(args)))
      } else {
        // The activity path passes the args unchanged and leaves the flag set for a later fragment
        // opening.
        currentState.copy(screen = Screen.Puzzles(PuzzleType.InActivity(puzzleArgs)))
      }
    }
  }
}
