package com.zenvitec.buzzad.benefit.pop.application;

/** Further show-pop options; none is set by the callers in this build. */
public class ExtraShowPopParam {
}
