package com.zenvitec.lib.errortracker

/** Injected into BuzzAdBenefit; nothing in this build reports through it yet. */
class BuzzErrorTracker
