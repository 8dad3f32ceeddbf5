package kr.evlevan.goodcoin;

import androidx.databinding.BindingBuildInfo;

/**
 * Marker class for the Data Binding annotation processor.
 */
@BindingBuildInfo
public class DataBindingInfo {

}
