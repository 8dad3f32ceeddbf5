package com.zenvitec.buzzad.benefit.presentation

/** Opens a unit's screen; a unit config may name one. */
interface Launcher
