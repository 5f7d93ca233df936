/*
 * An empty class: it declares no properties, constructor parameters or methods.
 */
package com.talnenia.connect.admin.model.fees

class ReqAddBankAccount
