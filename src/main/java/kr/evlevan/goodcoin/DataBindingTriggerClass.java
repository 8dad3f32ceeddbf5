package kr.evlevan.goodcoin;

/**
 * Empty class with no fields, methods or behaviour of its own.
 */
public class DataBindingTriggerClass {
}
