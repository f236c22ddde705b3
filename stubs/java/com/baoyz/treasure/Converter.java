// Stands in for com.baoyz.treasure.Converter of the Treasure preferences library, which no
// registry serves: only the Factory type that Preferences__Treasure keeps.
package com.baoyz.treasure;

public interface Converter {

    interface Factory {
    }
}
