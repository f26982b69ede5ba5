Fichiers copiés dans le site, un par ligne : numéro#nom du fichier
