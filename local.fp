1#de la 
2#de l'
3#de 
4#des 
5#du 
6#d'
7#le 
8#la 
9#les 
10#l'
11#DE LA 
12#DE L'
13#DE 
14#DES 
15#DU 
16#D'
17#LE 
18#LA 
19#LES 
20#L'
