// Replacement for Cloth Config's AutoConfig (not served): marks a config class.
package me.shedaniel.autoconfig;

public interface ConfigData {}
