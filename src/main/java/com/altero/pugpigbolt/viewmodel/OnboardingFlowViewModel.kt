package com.altero.pugpigbolt.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.altero.pugpig.util.UserDefaults
import com.altero.pugpigbolt.App

class OnboardingFlowViewModel : ViewModel() {
    enum class State {
        RequiredAuth, Onboarding, AnalyticsProviderConsent, AnalyticsConsent, Complete
    }

    private val _state = MutableLiveData(State.Complete)
    val state: LiveData<State> = _state

    private var listeningForAuthChanges = false

    /**
     * The state is computed before any auth listener exists, so the first value never waits for an
     * auth change.
     */
    init {
        _state.value = getState()
    
        if (App.getAuth().hasRequiredAuthConfigured()) {
            listeningForAuthChanges = true
            // The listener is keyed by hashCode(), and onCleared removes it by the same key.
            App.getAuth().addOnAuthChanged(hashCode()) {
                revalidateState()
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Removal runs only if a listener was added, matching the check in init.
        if (listeningForAuthChanges) App.getAuth().removeOnAuthChanged(hashCode())
    }

    /**
     * Flags a set state as completed. This should be called when a state completes, it is possible
     * for the state to settle back at the same place.
     */
    fun setComplete(state: State) {
        when (state) {
            State.Onboarding -> {
                UserDefaults().apply {
                    setBool(true, HAS_SHOWN_ONBOARDING)
                    synchronize()
                }
            }
            State.AnalyticsProviderConsent -> {
                // The popup has been shown, whatever the user chose
                hasRequestedAnalyticsProviderConsent = true
            }
            State.AnalyticsConsent -> {
                UserDefaults().apply {
                    setBool(true, HAS_SHOWN_ANALYTICS_CONSENT_SCREEN)
                    synchronize()
                }
            }
            else -> { /* no action required */ }
        }

        // Recomputing after the flag is saved moves to the next pending step, or stays put if this
        // step still applies.
        revalidateState()
    }

    private fun revalidateState() {
        val newState = getState()
        // Setting only on change avoids notifying observers of a repeated state.
        if (newState != _state.value) _state.value = newState
    }

    companion object {
        const val ONBOARDING_COMPLETED = "BoltOnboardingCompleted"
        const val HAS_SHOWN_ONBOARDING = "BoltShownOnboarding"
        const val HAS_SHOWN_ANALYTICS_CONSENT_SCREEN = "HAS_SHOWN_TRACKING_SCREEN"

        /**
         * For the analytics provider consent screen - the consent screen is only shown once so we
         * keep track of whether it has been shown.
         */
        var hasRequestedAnalyticsProviderConsent = false

        fun getState(): State {
            val defaults = UserDefaults()
            val hasShownOnboarding = defaults.boolForKey(HAS_SHOWN_ONBOARDING)
            val hasShownTrackingConsent = defaults.boolForKey(HAS_SHOWN_ANALYTICS_CONSENT_SCREEN)

            val config = App.getConfig()

            // The order sets priority: help screens, provider consent, analytics consent, login,
            // and only then Complete.
            return when {
                // Onboarding (help screens)
                !config.helpScreens.isEmpty() && !hasShownOnboarding -> {
                    State.Onboarding
                }

                // Analytics provider consent screen
                App.INSTANCE.consentProvider != null && !hasRequestedAnalyticsProviderConsent -> {
                    State.AnalyticsProviderConsent
                }

                // Analytics consent
                App.getAnalytics().isConsentEnabled() && !hasShownTrackingConsent -> {
                    State.AnalyticsConsent
                }

                // Login/authentication
                App.getAuth().requiresLogin()  -> {
                    State.RequiredAuth
                }

                // Fallback to complete
                else -> {
                    // Computing Complete also saves ONBOARDING_COMPLETED, so this getter writes to
                    // storage.
                    UserDefaults().apply {
                        setBool(true, ONBOARDING_COMPLETED)
                        synchronize()
                    }
                    State.Complete
                }
            }
        }
    }
}
