/*
 * Subclass of the androidx FileProvider that adds no behavior of its own.
 */
package com.jalroza.rawanyol.assistant;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
