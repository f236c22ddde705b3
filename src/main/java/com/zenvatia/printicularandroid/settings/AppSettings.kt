/*
 * Provides one shared instance implementing IAppSettings and adds no members of its own.
 */
package com.zenvatia.printicularandroid.settings

object AppSettings : IAppSettings
