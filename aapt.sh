# Maven runs this at generate-sources: each AAR's classes into target/classes, R and the resource table by aapt2.
set -e
t=target; rm -rf $t/res $t/r; mkdir -p $t/res $t/r $t/classes/com/android/tools
libs=(); pkgs=()
for a in $t/aar/*.aar; do
  d=$t/res/$(basename $a .aar); unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/classes; done
  [ -d $d/res ] && aapt2 compile --dir $d/res -o $d/res.zip && libs+=(-R $d/res.zip)
  [ -s $d/R.txt ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt2 compile --dir src/main/res -o $t/res/app.zip
aapt2 link -I /usr/share/android-framework-res/framework-res.apk --manifest src/main/AndroidManifest.xml \
  -o $t/app.apk --java $t/r --extra-packages $(IFS=:; echo "${pkgs[*]}") --auto-add-overlay "${libs[@]}" -R $t/res/app.zip
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.talnetor\n' \
  $PWD/$t/app.apk $PWD/src/main/AndroidManifest.xml > $t/classes/com/android/tools/test_config.properties
