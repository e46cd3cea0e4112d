/*
 * Packs two unrelated click actions into one function object, chosen by the state tag that each
 * secondary constructor fixes. Tag 0 resets a group of flags and toggles one; when it turns on, an
 * index state is pointed at the first selected track option. Tag 1 reads the profile form states,
 * checks the name and starts the profile update through the view model. The fields are untyped, so
 * each branch casts them to what its constructor received.
 */
package app.viewer

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.update
import software.brareza.vxplay.data.model.ZenteVelProfile

/**
 * Implements () -> Unit so an instance can be passed wherever a no-argument callback is expected;
 * the field names fit only the tag-1 use.
 */
class ProfileSaveAction private constructor(
    val state: Int,
    val nameField: MutableState<Any?>,
    val descriptionField: MutableState<Any?>,
    val enabledFlag: MutableState<Any?>,
    val visibleFlag: MutableState<Any?>,
    val pinField: MutableState<Any?>,
    val useCodeFlag: MutableState<Any?>,
    val savingFlag: MutableState<Any?>,
    val target: Any?,
    val owner: Any?,
) : () -> Unit {
    /**
     * Tag-0 constructor: here target holds a List of TrackOption and owner receives the chosen
     * index.
     */
    constructor(
        nameField: MutableState<Any?>,
        descriptionField: MutableState<Any?>,
        enabledFlag: MutableState<Any?>,
        visibleFlag: MutableState<Any?>,
        pinField: MutableState<Any?>,
        useCodeFlag: MutableState<Any?>,
        savingFlag: MutableState<Any?>,
        target: MutableState<Any?>,
        owner: MutableState<Any?>,
    ) : this(
        0,
        nameField,
        descriptionField,
        enabledFlag,
        visibleFlag,
        pinField,
        useCodeFlag,
        savingFlag,
        target,
        owner,
    )

    /**
     * Tag-1 constructor: target is the profile being edited, possibly null, and owner is the view
     * model.
     */
    constructor(
        target: ZenteVelProfile?,
        owner: ViewerPlayViewModel,
        nameField: MutableState<Any?>,
        descriptionField: MutableState<Any?>,
        enabledFlag: MutableState<Any?>,
        visibleFlag: MutableState<Any?>,
        pinField: MutableState<Any?>,
        useCodeFlag: MutableState<Any?>,
        savingFlag: MutableState<Any?>,
    ) : this(
        1,
        nameField,
        descriptionField,
        enabledFlag,
        visibleFlag,
        pinField,
        useCodeFlag,
        savingFlag,
        target,
        owner,
    )

    override fun invoke() {
        when (state) {
            0 -> {
                nameField.value = false
                descriptionField.value = false
                enabledFlag.value = false
                visibleFlag.value = false
                pinField.value = false
                useCodeFlag.value = true
                // The cast throws if the flag holds anything but a Boolean, including null.
                savingFlag.value = !(savingFlag.value as Boolean)
                if (savingFlag.value as Boolean) {
                    // Focus the first selected entry, or the first entry when none is selected.
                    val firstTrue =
                        ((target as MutableState<*>).value as List<TrackOption>)
                            .indexOfFirst { item -> item.group.trackSelected[item.trackIndex] }
                    (owner as MutableState<Any?>).value = if (firstTrue < 0) 0 else firstTrue
                } else {
                    // Turning the toggle off clears the flag set true above, so it ends true only
                    // when the toggle ends on.
                    useCodeFlag.value = false
                }
            }

            else -> {
                // A null profile ends the action at once, before any state is read and without
                // clearing the saving flag.
                val e = target as ZenteVelProfile? ?: return
                val desiredName = nameField.value as String
                val desiredDescription = descriptionField.value as String
                val desiredEnabled = enabledFlag.value as Boolean
                val desiredVisible = visibleFlag.value as Boolean
                val currentPin = pinField.value as String
                // A code is sent only if it has 4 to 8 characters and its toggle is on; e.g. a
                // 3-character code gives null, while a 6-character one passes.
                val newPin = if (currentPin.length in 4..8 && (useCodeFlag.value as Boolean)) currentPin else null
                // In this branch, savingFlag supplies the adult-filter value.
                val newAdultFilter = savingFlag.value as Boolean
                val vm = owner as ViewerPlayViewModel
                val state = vm.uiState
                val host = state.value.host
                val auth = vm.sessionToken
                // Without a session token nothing is saved and no error is shown, but the flag is
                // still cleared below, as it is after a blank-name error.
                if (auth != null) {
                    if (desiredName.isBlank()) {
                        state.update { it.copy(errorMessage = "Profile name is required.") }
                    } else {
                        // Hands the update coroutine to runInViewModel with a descriptive label;
                        // this action does not look at the outcome.
                        runInViewModel(
                            vm,
                            "Saving profile settings",
                            UpdateProfileCoroutine(
                                vm,
                                host,
                                auth,
                                e,
                                desiredName,
                                desiredDescription,
                                desiredEnabled,
                                desiredVisible,
                                newPin,
                                newAdultFilter,
                                null,
                            )
                        )
                    }
                }
                savingFlag.value = false
                return
            }
        }
    }
}
