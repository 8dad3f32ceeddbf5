package com.ralnezo.sdk.model;

public class RewardResponse extends GadResponse {
}
