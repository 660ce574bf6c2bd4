package com.lanvetec.pojo;

/**
 * Word details pojo.
 *
 */
public class WordDetail extends Word {

}
