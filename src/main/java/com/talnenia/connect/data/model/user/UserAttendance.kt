/*
 * An empty class: no properties, constructor parameters or functions are declared.
 */
package com.talnenia.connect.data.model.user

class UserAttendance
