/*
 * Turns a row index from the "run as" list into a change of the fragment's selected user. It
 * records the earlier index and reports the new user through onUserTogged.
 */
package com.calvodex.desktopcentral.tools.commandprompt.view

/**
 * Takes the row picked in the "run as" list: picking another user than the current one (row 0 is
 * the "Select" heading) makes it current, keeps the earlier one for setPreviousSelectedUser, and
 * reports the new user's name.
 */
class UserSelectionCallback(private val fragment: ArrowFragment) : (Int) -> Unit {
    override fun invoke(position: Int) {
        with(fragment) {
            // Row 0, positions past the end and a repeat of the current row change nothing. For
            // example, with 3 users and current index 1, position 2 sets current to 2 and previous
            // to 1.
            if (position > 0 && position < users.size && position != currentSelectedUserIndex) {
                previousSelectedUserIndex = currentSelectedUserIndex
                currentSelectedUserIndex = position
                onUserTogged?.invoke(users[position])
            }
        }
    }
}
