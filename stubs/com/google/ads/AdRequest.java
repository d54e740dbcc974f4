// Stand-in for the ad service's request (com.google.ads), which is not rebuilt here: it asks for no ad.
package com.google.ads;

public class AdRequest
{
}
