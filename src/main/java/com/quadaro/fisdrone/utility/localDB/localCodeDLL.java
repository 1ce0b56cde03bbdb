/*
 * Takes all of its behavior from localCodeDLL_ko and adds no members.
 */
package com.quadaro.fisdrone.utility.localDB;

public class localCodeDLL extends localCodeDLL_ko {

}
