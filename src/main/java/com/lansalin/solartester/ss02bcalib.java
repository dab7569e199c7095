package com.lansalin.solartester;

/**
 * A module of the full app that is not part of this one; the modules here only declare fields of
 * its type.
 */
public class ss02bcalib {
}
