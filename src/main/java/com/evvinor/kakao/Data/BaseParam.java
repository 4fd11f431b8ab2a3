package com.evvinor.kakao.Data;

/**
 * Empty abstract supertype extended by OpenChatDeleteParam and OpenChatWriteParam.
 */
public abstract class BaseParam{
}
