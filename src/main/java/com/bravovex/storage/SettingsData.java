/*
 * Plain mutable holder for the ads, music, sound and help settings.
 */
package com.bravovex.storage;

/**
 * Settings record.
 * 
 * 
 */
public final class SettingsData {

    public int ads;
    public long adsDate;
    public int music;
    public int sound;
    public int help;
}
