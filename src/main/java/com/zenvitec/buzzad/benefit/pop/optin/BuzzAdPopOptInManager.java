package com.zenvitec.buzzad.benefit.pop.optin;

/**
 * The user's opt-in to pop, as BuzzAdPop holds it. Nothing in the tree asks it anything: the opt-in
 * itself runs in OptInAndShowPopActivity.
 */
public class BuzzAdPopOptInManager {
}
