/*
 * Defines a standalone class with a static main entry point that takes command-line arguments.
 */
package com.dratatec.renzi.presenter;

public class QiniuTest {

    public static void main(String[] args) {
    }
}
