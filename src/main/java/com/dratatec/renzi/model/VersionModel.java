package com.dratatec.renzi.model;

/**
 * Reply of Common/Version. No caller reads a field of it.
 */
public class VersionModel {
}
