/*
 * Declares an internal class that is built from a nullable Context and has no body.
 */
package code.sdk.core.manager

import android.content.Context

internal class ConfigurationManager(context: Context?)
