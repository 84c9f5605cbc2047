package com.dh.logsdk.log;

/** The log files an XML description names (ParseXml.parserLogFiles); no member is used yet. */
public class LogFiles {
}
