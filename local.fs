1#_UID##9
2#_MILT#Service militaire : #0
