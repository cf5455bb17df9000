/*
 * Stand-in for the ad network library's database contract (ads are not rebuilt here); AdNetDbHelper uses no member of it.
 */
package net.belvevo.belvevoAdnet.common;

public interface AdNetDbContract {
}
