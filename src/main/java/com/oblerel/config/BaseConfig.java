/*
 * Declares an empty configuration class with no fields or methods.
 */
package com.oblerel.config;

public class BaseConfig {
}
