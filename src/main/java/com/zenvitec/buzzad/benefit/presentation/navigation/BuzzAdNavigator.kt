package com.zenvitec.buzzad.benefit.presentation.navigation

/** Opens the SDK's screens from an entry point; the screens are not in this build yet. */
class BuzzAdNavigator
