/*
 * A class with no members, so its instances carry no data at all.
 */
package com.talnenia.connect.data.model.doubts

class DoubtsPojo
