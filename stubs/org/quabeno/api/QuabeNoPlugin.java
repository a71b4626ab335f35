// Stand-in for the host's API: the plugin that the host hands to each game it loads.
package org.quabeno.api;

/**
 * The host's plugin, handed to each game
 */
public class QuabeNoPlugin {
}
