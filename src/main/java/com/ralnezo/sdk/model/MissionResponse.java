package com.ralnezo.sdk.model;

public class MissionResponse extends GadResponse {
}
