package org.ralrato.q9

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Writes the edited user name back into the drawer header's state.
private class DrawerHeadUserNameSetter(private val userNameState: MutableState<String>) : (String) -> Unit {

    override fun invoke(updatedUserName: String) {
        // Assigning the Compose state recomposes every composable that reads it.
        userNameState.value = updatedUserName
    }
}

// The drawer's header: the user name, filled once CheckUserName has read or made it.
@Composable
fun DrawerHead() {
    val context = LocalContext.current
    val userName = remember { mutableStateOf("") }
    LaunchedEffect(Unit) {
        CheckUserName(context, DrawerHeadUserNameSetter(userName))
    }
    Text(userName.value, modifier = Modifier.padding(24.dp), fontSize = 24.sp)
}
