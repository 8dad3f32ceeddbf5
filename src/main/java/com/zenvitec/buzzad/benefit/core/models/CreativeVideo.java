package com.zenvitec.buzzad.benefit.core.models;

/** The creative of a video ad. */
public class CreativeVideo extends Creative {
}
