/*
 * Order-button kinds, each carrying the text its button shows. ButtonInflater puts the label on
 * the button and logs the constant's name in its analytics event, so renaming a constant changes
 * the logged value. Some constants share a label; the event still tells them apart by name.
 */
package com.zenvatia.printicularandroid.settings

/**
 * The order button of each retailer (see ButtonResolver), with the label it shows.
 */
enum class ButtonSettings(val label: String) {
    DEFAULT_PICKUP("Pick up in store"),
    GB_PICKUP("Collect in store"),
    DEFAULT_DELIVERY("Deliver to my door"),
    NZ_DELIVERY("Courier to my address"),
    SAMSCLUB("Pick up at Sam's Club"),
    KINNEY_DRUGS("Pick up at Kinney Drugs"),
    HENRYS_CA("Pick up at Henry's"),
    BARTELL("Pick up at Bartell Drugs"),
    WAREHOUSE("Collect at The Warehouse"),
    CVS("Pick up at CVS"),
    NAVARRO("Pick up at Navarro"),
    WALGREENS("Pick up at Walgreens"),
    DUANE_READE("Pick up at Duane Reade"),
    FUJI_UK("Collect at Fujifilm"),
    FOTOFIRST("Pick up at Fotofirst"),
    TEDS("Pick up at Teds"),
    KITAMURA("Pick up at Kitamura"),
    FUJI_AFRICA("Collect at Fujifilm"),
    SUPER_FARMACIA("Pick up at Super Farmacia"),
    STAPLES("Pick up at Staples"),
    LOBLAWS("Pick up at Loblaws"),
    FUJI_CA("Pick up at Fujifilm"),
    GETPIX("Pick up at GetPix"),
    KIOSK("Print at a kiosk")
}
