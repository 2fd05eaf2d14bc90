// Stand-in for the spider SDK's empty spider (com.github.catvod.crawler.SpiderNull), used when no api matches.
package com.github.catvod.crawler;

public class SpiderNull extends Spider {
}
