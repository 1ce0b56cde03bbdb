/*
 * Empty entity that declares only the type, with no fields or methods.
 */
package com.quadaro.fisdrone.entity;

public class SoftwareInfo {
}
