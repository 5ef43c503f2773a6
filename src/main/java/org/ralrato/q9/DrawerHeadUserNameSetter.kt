package org.ralrato.q9

import androidx.compose.runtime.MutableState

// Writes the edited user name back into the drawer header's state.
private class DrawerHeadUserNameSetter(private val userNameState: MutableState<String>) : (String) -> Unit {

    override fun invoke(updatedUserName: String) {
        // Assigning the Compose state recomposes every composable that reads it.
        userNameState.value = updatedUserName
    }
}
